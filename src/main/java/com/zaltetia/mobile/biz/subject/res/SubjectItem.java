/*
 * Serializable row holder shared by the suggest and subject tables and their queries.
 */
package com.zaltetia.mobile.biz.subject.res;

import java.io.Serializable;

public class SubjectItem implements Serializable {
    public String id;
    public String title;
    public String suggest;
    public String mode;
}
