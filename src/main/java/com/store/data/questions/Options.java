/*
 * Holds the four option texts of a quiz question. It is Serializable so it can travel inside a
 * serialized question. There are no setters, so the fields are filled only by deserialization.
 */
package com.store.data.questions;

import java.io.Serializable;

public class Options implements Serializable {
    private String option1;
    private String option2;
    private String option3;
    private String option4;

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption4() {
        return option4;
    }
}
