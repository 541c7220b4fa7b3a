/*
 * Abstract subclass of BBSItemInfo that adds no members of its own.
 */
package com.zaltetia.mobile.model.res.comment;

import com.zaltetia.mobile.model.res.bbs.BBSItemInfo;

public abstract class CommentForInfo extends BBSItemInfo {
}
