/*
 * Callback for a tap on a course, receiving that course.
 */
package com.store.listenrs;

import com.store.data.coures.Courses;

public interface CourseClickLinsteners {
    void clickOnCourse(Courses courses);
}
