/*
 * A serializable record of a user who liked something. Equality and hash code use only like_uid,
 * so sets and maps treat entries with the same id as one, whatever their img_url or sex.
 */
package com.zaltetia.mobile.model.res.topic.like;

import java.io.Serializable;

public class LikeUserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String like_uid;
	public String img_url;
	public String sex;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null like_uid the result is 31*1+0 = 31; otherwise it is 31 plus the id's hash.
		result = prime * result + ((like_uid == null) ? 0 : like_uid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LikeUserInfo other = (LikeUserInfo) obj;
		// Two null ids count as equal.
		if (like_uid == null) {
			if (other.like_uid != null)
				return false;
		} else if (!like_uid.equals(other.like_uid))
			return false;
		return true;
	}

}
