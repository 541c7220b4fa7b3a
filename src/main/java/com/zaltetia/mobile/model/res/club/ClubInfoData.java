/*
 * Three strings: club_id, club_desc and club_type, with no methods.
 */
package com.zaltetia.mobile.model.res.club;

public class ClubInfoData {

    public String club_id;

    public String club_desc;
    public String club_type;
	
}
