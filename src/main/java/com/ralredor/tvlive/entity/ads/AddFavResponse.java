/*
 * Add-favorite response: the BaseRes fields plus a data object with the channel id and name, a
 * numeric id and ctime.
 */
package com.ralredor.tvlive.entity.ads;

import com.ralredor.tvlive.entity.resp.BaseRes;

public class AddFavResponse extends BaseRes {

	public AddFavData data;
	
	public static class AddFavData{
		
		public String channelId;
		
		public long id;
		
		public long ctime;
		
		public String channelName;
		
	}
}
