/*
 * Builds a TeamPlayerNode from one JSON object by copying each known key into the field of the
 * same name. A key that is absent or JSON null leaves an empty string, 0 or false. All reads share
 * one try block, so a JSONException on any key stops parsing there. Fields read before that point
 * keep their parsed values, later ones keep the node's defaults, and the partly filled node is
 * still returned.
 */
package com.zenvavex.AiQiuMi.HttpClient.node;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseObjectToNode {
	
	/**
	 * 解析单个队员
	 */
	public static TeamPlayerNode parseTeamPlayerNode(JSONObject jsonObject) {
		// The node is created outside the try so that a partly parsed node can still be returned
		// when a read throws.
		TeamPlayerNode node = new TeamPlayerNode();
		try {
			String desc = (!jsonObject.isNull("desc") ? jsonObject.getString("desc") : "");
			node.desc = desc;
			String foot = (!jsonObject.isNull("foot") ? jsonObject.getString("foot") : "");
			node.foot = foot;
			String height = (!jsonObject.isNull("height") ? jsonObject.getString("height") : "");
			node.height = height;
			String weight = (!jsonObject.isNull("weight") ? jsonObject.getString("weight") : "");
			node.weight = weight;
			String birthday = (!jsonObject.isNull("birthday") ? jsonObject.getString("birthday") : "");
			node.birthday = birthday;
			String nickname = (!jsonObject.isNull("nickname") ? jsonObject.getString("nickname") : "");
			node.nickname = nickname;
			String realname = (!jsonObject.isNull("realname") ? jsonObject.getString("realname") : "");
			node.realname = realname;
			String photo = (!jsonObject.isNull("photo") ? jsonObject.getString("photo") : "");
			node.photo = photo;
			String city_name = (!jsonObject.isNull("city_name") ? jsonObject.getString("city_name") : "");
			node.city_name = city_name;
			String uid = (!jsonObject.isNull("uid") ? jsonObject.getString("uid") : "");
			node.uid = uid;
			String number = (!jsonObject.isNull("number") ? jsonObject.getString("number") : "");
			node.number = number;
			String position = (!jsonObject.isNull("position") ? jsonObject.getString("position") : "");
			node.position = position;
			String positions = (!jsonObject.isNull("positions") ? jsonObject.getString("positions") : "");
			node.positions = positions;
			String join_time = (!jsonObject.isNull("join_time") ? jsonObject.getString("join_time") : "");
			node.join_time = join_time;
			// Integer flags are first read as strings and checked for length, so an empty string
			// gives 0 instead of reaching getInt; for example "" becomes 0 and "1" becomes 1.
			int is_captain = (!jsonObject.isNull("is_captain") && jsonObject
					.getString("is_captain").length() > 0 ? jsonObject
					.getInt("is_captain") : 0);
			node.is_captain = is_captain;
			int status = (!jsonObject.isNull("status") && jsonObject
					.getString("status").length() > 0 ? jsonObject
					.getInt("status") : 0);
			node.status = status;
			int sex = (!jsonObject.isNull("sex") && jsonObject
					.getString("sex").length() > 0 ? jsonObject
					.getInt("sex") : 0);
			node.sex = sex;
			int friend_sex = (!jsonObject.isNull("friend_sex") && jsonObject
					.getString("friend_sex").length() > 0 ? jsonObject
					.getInt("friend_sex") : 0);
			node.friend_sex = friend_sex;
			String friend_photo = (!jsonObject.isNull("friend_photo") ? jsonObject.getString("friend_photo") : "");
			node.friend_photo = friend_photo;
			String friend_uid = (!jsonObject.isNull("friend_uid") ? jsonObject.getString("friend_uid") : "");
			node.friend_uid = friend_uid;
			String friend_nickname = (!jsonObject.isNull("friend_nickname") ? jsonObject.getString("friend_nickname") : "");
			node.friend_nickname = friend_nickname;
			String friend_position = (!jsonObject.isNull("friend_position") ? jsonObject.getString("friend_position") : "");
			node.friend_position = friend_position;
			// Only 0 and 1 are mapped. Any other integer leaves is_two false, and a non-integer
			// value throws and ends parsing.
			boolean is_two = false;
			if (!jsonObject.isNull("is_two")) {
				if (jsonObject.getInt("is_two") == 0) {
					is_two = false;
				}
				if (jsonObject.getInt("is_two") == 1) {
					is_two = true;
				}
			}
			node.is_two = is_two;
			boolean is_my_follow =false;
			// getBoolean throws on a value that is neither a boolean nor "true"/"false", which
			// also leaves is_invite at its default.
			if (!jsonObject.isNull("is_my_follow")) {
				is_my_follow = jsonObject.getBoolean("is_my_follow");
			}
			node.is_my_follow = is_my_follow;
			int is_invite = 0;
			// Unlike the earlier int flags, there is no empty-string check here, so an empty
			// string throws instead of giving 0.
			if (!jsonObject.isNull("is_invite")) {
				is_invite = jsonObject.getInt("is_invite");
			}
			node.is_invite = is_invite;
			
		} catch (JSONException e) {
		}
		return node;
	}

}
