/*
 * The reply to the course list request, with the courses under "data".
 */
package com.store.data.coures;

import java.util.List;

public class CourseData {
    private List<Courses> data;

    public List<Courses> getData() {
        return data;
    }
}
