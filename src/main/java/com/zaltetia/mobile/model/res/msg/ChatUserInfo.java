/*
 * Serializable user summary with id, icon and name, and an explicitly fixed serialVersionUID.
 */
package com.zaltetia.mobile.model.res.msg;

import java.io.Serializable;

public class ChatUserInfo implements Serializable {
    private static final long serialVersionUID = 5970700361861978126L;
    public String userid; 
    public String usericon;
    public String username;
}
