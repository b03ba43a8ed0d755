package quaretia.io.quaretia;

/**
 * One topic, as an admin's or a teacher's view: the same screen as the student's, where
 * StudentCourseResources offers the upload by role.
 */
public class TeacherCourseTopicView extends StudentCourseTopicView {
}
