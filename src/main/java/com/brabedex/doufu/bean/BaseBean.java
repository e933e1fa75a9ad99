/*
 * Base class for the app's data beans: it fills a subclass's own declared fields from a JSON
 * object by reflection and can turn those fields back into JSON. setJson is the main parser: it
 * matches each field name to a JSON key, builds nested beans, arrays or lists for a fixed set of
 * keys, and otherwise keeps strings, numbers as string text and booleans. setJson2 is a
 * type-driven alternative that converts each value according to the field's declared type through
 * convert. Both cache the source object as a DiaobaoJson, which getJson returns, or rebuilds from
 * the field values when it is empty. Only fields declared directly in the runtime class are seen,
 * not inherited ones.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.cartoon.CartoonBean;
import com.brabedex.doufu.bean.cp.CpBean;
import com.brabedex.doufu.bean.personalcenter.PersonalCardInfo;
import com.brabedex.doufu.bean.personalcenter.TopicBean;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.TTLog;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Declared on BaseBean itself, so the parsers, which read only the runtime class's own fields,
	 * fill it only when the object is a plain BaseBean; otherwise it changes only through
	 * setSpecialFlag.
	 */
	private int specialFlag;// 特殊类型
	/**
	 * The last JSON object passed to setJson or setJson2, wrapped; getJson builds one from the
	 * field values when this is null or has no keys.
	 */
	private DiaobaoJson json;

	public static final int HOME_NOTE_RECOMMEND = 1001;

	public BaseBean() {
	}

	/**
	 * Returns the cached wrapper, or builds a flat object keyed by the runtime class's declared
	 * field names with String.valueOf of each value, so a null field becomes the text "null" and a
	 * nested bean becomes its toString output.
	 */
	public DiaobaoJson getJson() {
		if (json == null || !json.keys().hasNext()) {
			JSONObject jsonObject = new JSONObject();
			Class<?> clazz = this.getClass();
			for (Field field : clazz.getDeclaredFields()) {
				try {
					if (field.getName().equalsIgnoreCase("serialVersionUID")) {
						continue;
					}
					// The bean fields are private, so reflective access has to be switched on
					// before get or set.
					field.setAccessible(true);
					String key = field.getName();
					Object oValue = field.get(this);
					String value = String.valueOf(oValue);
					jsonObject.put(key, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The rebuilt wrapper is cached and has keys from then on, so later changes to the
			// fields are not reflected in what getJson returns.
			json = new DiaobaoJson(jsonObject);
		}
		return json;
	}

	/**
	 * Maps a raw org.json value to the Java type claz for setJson2, falling back to a default
	 * instead of throwing when the kind is wrong: "" for String, 0 for Integer or int, false for
	 * Boolean or boolean, an empty array for arrays. For example, String.class with Integer 5
	 * gives "5", but with a Long or Double it gives "". Any other type, such as List or long,
	 * throws RuntimeException, which setJson2 does not catch.
	 */
	private Object convert(Class<?> claz, Object value)
			throws InstantiationException, IllegalAccessException, JSONException {
		if (String.class.isAssignableFrom(claz)) {
			if (value instanceof String) {
				return value;
			} else if (value instanceof Integer) {
				Integer iValue = (Integer) value;
				return String.valueOf(iValue);
			} else {
				return "";
			}
		} else if (Integer.class.isAssignableFrom(claz)) {
			if (value instanceof Integer) {
				return value;
			} else {
				return 0;
			}
		} else if (int.class.isAssignableFrom(claz)) {
			if (value instanceof Integer) {
				return value;
			} else {
				return 0;
			}
		} else if (Boolean.class.isAssignableFrom(claz)) {
			if (value instanceof Boolean) {
				return value;
			} else {
				return false;
			}
		} else if (boolean.class.isAssignableFrom(claz)) {
			if (value instanceof Boolean) {
				return value;
			} else {
				return false;
			}
		} else if (BaseBean.class.isAssignableFrom(claz)
				|| MineAbstractBean.class.isAssignableFrom(claz)) {
			// A nested bean type is created through its no-arg constructor and filled recursively
			// with setJson2; if the raw value is not a JSON object the bean is returned empty
			// rather than null.
			BaseBean bb = (BaseBean) claz.newInstance();
			if (value instanceof JSONObject) {
				JSONObject jo = (JSONObject) value;
				bb.setJson2(jo);
			}
			return bb;
		} else if (claz.isArray()) {
			// Builds an array of the component type with one slot per JSON element and converts
			// each one recursively; for example, a String[] field and ["a",2] give {"a","2"}. The
			// cast to Object[] needs a reference component type, such as String[] or a bean array.
			Class<?> clazzArray = claz.getComponentType();
			if (value instanceof JSONArray) {
				JSONArray ja = (JSONArray) value;
				Object arrayObj = Array.newInstance(clazzArray, ja.length());
				Object[] objArr = (Object[]) arrayObj;
				for (int i = 0; i < ja.length(); i++) {
					objArr[i] = convert(clazzArray, ja.get(i));
				}
				return objArr;
			} else {
				// A value that is not a JSON array gives a zero-length array, not null.
				Object arrayObj = Array.newInstance(clazzArray, 0);
				return arrayObj;
			}
		} else {
			throw new RuntimeException("unsupport class: " + claz.getName());
		}
	}

	/**
	 * Type-driven parse: it caches jsonObj, then for each declared field present as a key it
	 * converts the value with convert based on the field type. Unlike setJson it does not log,
	 * does not special-case key names and does not skip JSON nulls for String fields; such a null
	 * becomes "" through convert.
	 */
	public void setJson2(JSONObject jsonObj) {

		// A null object returns at once, leaving the fields and the cached json unchanged.
		if (jsonObj == null){
			return;
		}
		json = new DiaobaoJson(jsonObj);
		Class<?> clazz = this.getClass();

		for (Field field : clazz.getDeclaredFields()) {
			field.setAccessible(true);
			Class<?> ft = field.getType();
			String fieldName = field.getName();

			if (fieldName.equals("serialVersionUID")) {
				continue;
			}
			if (fieldName.equals("json")) {
				continue;
			}
			// 确保json中有相应的属性
			if (!jsonObj.has(fieldName)) {
				continue;
			}
			// For fields that cannot hold a String (numbers, booleans, beans, arrays), a value
			// whose string form is "null" is skipped so the field keeps its value; if getString
			// throws, the error is printed and the field is still converted below.
			if(!field.getType().isAssignableFrom(String.class)){
				try {
					if(jsonObj.getString(fieldName) !=null && jsonObj.getString(fieldName).equals("null")){
						continue;
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			try {
				// An error on one field is printed and the loop moves on, so that field keeps its
				// old value.
				field.set(this, convert(ft, jsonObj.get(fieldName)));
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Key-driven parse used by most beans: it logs the JSON, caches it, then for each declared
	 * field whose name is a non-null key it picks a value by the key name. The listed keys become
	 * nested beans, bean arrays or lists, and any other key keeps strings, turns numbers into
	 * their string text and keeps booleans. The branch depends only on the key, never on the field
	 * type, so if a field's declared type differs from what its key produces, Field.set throws and
	 * the field is silently left as it was.
	 */
	public void setJson(JSONObject jsonObject) {
		Class<?> clazz;
		// Starts empty so the loop below does nothing if reading the class's fields fails.
		Field[] fields = new Field[0];

		if (jsonObject == null)
			return;

		try {

			String json_s = jsonObject.toString(0);
			TTLog.s(json_s);

			json = new DiaobaoJson(jsonObject);

			clazz = this.getClass();
			fields = clazz.getDeclaredFields();
		} catch (Exception e) {

			e.printStackTrace();
		}

		for (Field field : fields) {
			field.setAccessible(true);
			String key = field.getName();

			if (key.equals("json")) {
				continue;
			}
			if (key.equalsIgnoreCase("serialVersionUID")) {
				continue;
			}

			if (!jsonObject.has(key))
				continue;
			// JSON nulls are skipped, so the field keeps its previous value instead of becoming
			// null.
			if (jsonObject.isNull(key))
				continue;

			try {
				// If no branch matches, for example a JSON object or array under an unlisted key,
				// value stays null; the field is then set to null, or, for a primitive field, the
				// set throws and is swallowed.
				Object value = null;
				// The branches compare names case-insensitively, but has(key) above is exact, so
				// the JSON key must match the field name exactly.
				if (key.equalsIgnoreCase("comuBrief")) {
					JSONObject innerJsonObject = jsonObject.getJSONObject(key);
					value = new GroupBriefBean();
					((BaseBean) value).setJson(innerJsonObject);

				} else if (key.equalsIgnoreCase("community")) {
					JSONObject innerJsonObject = jsonObject.getJSONObject(key);
					value = new GroupInfoBean();
					((BaseBean) value).setJson(innerJsonObject);
				} else if (key.equalsIgnoreCase("user")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new UserBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("sweep")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new SweepBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("novel")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new NovelBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("to_user")) {
					JSONObject toUserJsonObj = jsonObject.getJSONObject(key);
					value = new UserBean();
					((BaseBean) value).setJson(toUserJsonObj);
				} else if (key.equalsIgnoreCase("friend")) {
					JSONObject toUserJsonObj = jsonObject.getJSONObject(key);
					value = new UserBean();
					((BaseBean) value).setJson(toUserJsonObj);
				} else if (key.equalsIgnoreCase("actionMsg")) {
					JSONObject jsonObj = jsonObject.getJSONObject(key);
					value = new ActionMsgBean();
					((BaseBean) value).setJson(jsonObj);
				} else if (key.equalsIgnoreCase("images")) {
					// Image entries are filled through setJson2, so their fields are converted by
					// declared type rather than by key name.
					value = initImages(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("comments")) {
					value = initComments(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("result")) {
					value = initResult(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("replies")) {
					value = initReplies(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("tags")) {
					value = initTags(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("praisers")) {
					value = initPraise(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("routes")) {
					value = initRoutes(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("novel_list")
						|| key.equalsIgnoreCase("novels")
						|| key.equalsIgnoreCase("carousels")
						|| key.equalsIgnoreCase("videos")
						|| key.equalsIgnoreCase("topics")) {
					// All five keys produce a List of HomeTopBean, whatever the field name
					// suggests.
					value = initNovels(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("entries")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new HomeImageEntriesBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("cartoon_entry")
						|| key.equalsIgnoreCase("drawing_entry")
						|| key.equalsIgnoreCase("market_entry")
						|| key.equalsIgnoreCase("novel_entry")
						|| key.equalsIgnoreCase("novel_review_entry")
						|| key.equalsIgnoreCase("square_entry")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new HomeSingleImageBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("comics_list")) {
					value = initCartons(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("cps")) {
					value = initCps(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("novel_reviews")) {
					value = initSweep(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("novel")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new NovelBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("top_albums")
						|| key.equalsIgnoreCase("tag_big")
						|| key.equalsIgnoreCase("drawing_big")
						|| key.equalsIgnoreCase("novel_big")
						|| key.equalsIgnoreCase("common_albums")
						|| key.equalsIgnoreCase("part1_albums")
						|| key.equalsIgnoreCase("part2_albums")
						|| key.equalsIgnoreCase("part3_albums")
						|| key.equalsIgnoreCase("part4_albums")
						|| key.equalsIgnoreCase("part5_albums")
						|| key.equalsIgnoreCase("novel_activity_albums")) {
					// Every album key here expects an array and produces a List of AlbumsBean.
					value = initAlbums(jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("owner")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new OwnerBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("article")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new ArticleBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("extra")) {
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new ExtraBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("signed_author_album")
						|| key
								.equalsIgnoreCase("signed_author_novel_album")
						|| key.equalsIgnoreCase("finished_novel_entry")) {
					// These keys hold a single album object, unlike the album arrays above.
					JSONObject userJsonObject = jsonObject.getJSONObject(key);
					value = new AlbumsBean();
					((BaseBean) value).setJson(userJsonObject);
				} else if (key.equalsIgnoreCase("spend_num")) {
					// spend_num is stored as text whatever its JSON type.
					value = jsonObject.getString("spend_num");
				} else if (key.equalsIgnoreCase("images")) {
					value = DiaobaoUtil.json2list(ImageBean.class,
							jsonObject.getJSONArray(key));
				} else if (key.equalsIgnoreCase("is_vip")) {
					// is_vip, is_year_vip and level are the only keys read as int, so their fields
					// must be int or Integer; a non-numeric value throws and the field is skipped.
					value = jsonObject.getInt(key);
				} else if (key.equalsIgnoreCase("is_year_vip")) {
					value = jsonObject.getInt(key);
				}else if (key.equalsIgnoreCase("level")) {
					value = jsonObject.getInt(key);
				} else if (jsonObject.get(key) instanceof String) {
					value = jsonObject.getString(key);
				} else if (jsonObject.get(key) instanceof Number) {
					// A number becomes its string text, so 12 is stored as "12"; a numeric field
					// under any other key therefore fails Field.set and stays unset.
					value = jsonObject.getString(key);
				} else if (jsonObject.get(key) instanceof Boolean) {
					value = jsonObject.getBoolean(key);
				}
				// Any exception from reading the key or setting the field is swallowed without
				// logging and the loop continues.
				field.set(this, value);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds one CartoonBean per element; an element that is not a JSON object is still added as
	 * an empty bean once the error is printed.
	 */
	private Object initCartons(JSONArray cartoon_list) {
		List<CartoonBean> cartoonBeans = new ArrayList<CartoonBean>();
		for(int i=0 ; i < cartoon_list.length() ; i++){
			CartoonBean cartoonBean = new CartoonBean();
			try {
				cartoonBean.setJson(cartoon_list.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			cartoonBeans.add(cartoonBean);
		}
		return cartoonBeans;
	}

	private TopicBean[] initTopics(JSONArray jsArr) {
		TopicBean[] topicBeans = new TopicBean[jsArr.length()];
		for (int i = 0; i < jsArr.length(); i++) {
			topicBeans[i] = new TopicBean();
			try {
				topicBeans[i].setJson(jsArr.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return topicBeans;
	}

	/**
	 * Unlike initCartons, this parser and the ones below let a non-object element throw
	 * JSONException; setJson catches it, so the whole field is left unset.
	 */
	public PersonalCardInfo[] initPraise(JSONArray jsArr) throws JSONException {
		PersonalCardInfo[] personalCardInfos = new PersonalCardInfo[jsArr
				.length()];
		for (int i = 0; i < jsArr.length(); i++) {
			personalCardInfos[i] = new PersonalCardInfo();
			personalCardInfos[i].setJson(jsArr.getJSONObject(i));
		}
		return personalCardInfos;
	}

	/**
	 * Uses setJson2, so each ImageBean is filled by field type, with JSON nulls in String fields
	 * becoming "".
	 */
	public ImageBean[] initImages(JSONArray jsArr) throws JSONException {
		ImageBean[] ImageBeans = new ImageBean[jsArr.length()];
		for (int i = 0; i < jsArr.length(); i++) {
			ImageBeans[i] = new ImageBean();
			ImageBeans[i].setJson2(jsArr.getJSONObject(i));
		}
		return ImageBeans;
	}

	public CommentDataBean[] initComments(JSONArray jsArr) throws JSONException {
		CommentDataBean[] commentDataBeans = new CommentDataBean[jsArr.length()];
		for (int i = 0; i < jsArr.length(); i++) {
			commentDataBeans[i] = new CommentDataBean();
			commentDataBeans[i].setJson(jsArr.getJSONObject(i));
		}
		return commentDataBeans;
	}

	public TagsBean[] initTags(JSONArray jsArr) throws JSONException {
		TagsBean[] tagsBeans = new TagsBean[jsArr.length()];
		for (int i = 0; i < jsArr.length(); i++) {
			tagsBeans[i] = new TagsBean();
			tagsBeans[i].setJson(jsArr.getJSONObject(i));
		}
		return tagsBeans;
	}

	/**
	 * Like the other list parsers below, it keeps the elements in JSON order and returns an empty
	 * list for an empty array.
	 */
	public List<RoutesBean> initRoutes(JSONArray jsArr) throws JSONException {
		List<RoutesBean> routesBeans = new ArrayList<RoutesBean>();
		for (int i = 0; i < jsArr.length(); i++) {
			RoutesBean tmp = new RoutesBean();
			tmp.setJson(jsArr.getJSONObject(i));
			routesBeans.add(tmp);
		}
		return routesBeans;
	}

	public List<GroupInfoBean> initResult(JSONArray jsArr) throws JSONException {
		List<GroupInfoBean> group_result_list = new ArrayList<GroupInfoBean>();
		for (int i = 0; i < jsArr.length(); i++) {
			GroupInfoBean tmp = new GroupInfoBean();
			tmp.setJson(jsArr.getJSONObject(i));
			group_result_list.add(tmp);
		}
		return group_result_list;
	}

	public List<ReplyDataBean> initReplies(JSONArray jsArr) throws JSONException {
		List<ReplyDataBean> reply_data_list = new ArrayList<ReplyDataBean>();
		for (int i = 0; i < jsArr.length(); i++) {
			ReplyDataBean tmp = new ReplyDataBean();
			tmp.setJson(jsArr.getJSONObject(i));
			reply_data_list.add(tmp);
		}
		return reply_data_list;
	}

	public List<HomeTopBean> initNovels(JSONArray jsArr) throws JSONException {
		List<HomeTopBean> novel_data_list = new ArrayList<HomeTopBean>();
		for (int i = 0; i < jsArr.length(); i++) {
			HomeTopBean tmp = new HomeTopBean();
			tmp.setJson(jsArr.getJSONObject(i));
			novel_data_list.add(tmp);
		}
		return novel_data_list;
	}

	public List<CpBean> initCps(JSONArray jsArr) throws JSONException {
		List<CpBean> novel_data_list = new ArrayList<CpBean>();
		for (int i = 0; i < jsArr.length(); i++) {
			CpBean tmp = new CpBean();
			tmp.setJson(jsArr.getJSONObject(i));
			novel_data_list.add(tmp);
		}
		return novel_data_list;
	}
	
	public List<SweepBean> initSweep(JSONArray jsArr) throws JSONException {
		List<SweepBean> novel_data_list = new ArrayList<SweepBean>();
		for (int i = 0; i < jsArr.length(); i++) {
			SweepBean tmp = new SweepBean();
			tmp.setJson(jsArr.getJSONObject(i));
			novel_data_list.add(tmp);
		}
		return novel_data_list;
	}
	
	public List<AlbumsBean> initAlbums(JSONArray jsArr) throws JSONException {
		List<AlbumsBean> novel_data_list = new ArrayList<AlbumsBean>();
		for (int i = 0; i < jsArr.length(); i++) {
			AlbumsBean tmp = new AlbumsBean();
			tmp.setJson(jsArr.getJSONObject(i));
			novel_data_list.add(tmp);
		}
		return novel_data_list;
	}

	/**
	 * Puts every declared field, serialVersionUID included, into a new JSONObject with its raw
	 * value, so nested beans and lists are stored as Java objects, not as JSON. The first failure
	 * stops the loop, and the object built up to that point is returned.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		Class<?> clazz = this.getClass();
		try {
			for (Field field : clazz.getDeclaredFields()) {
				String fieldName = field.getName();
				field.setAccessible(true);
				Object oValue = field.get(this);
				json.put(fieldName, oValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 获得特殊类型
	 */
	public int getSpecialFlag() {
		return specialFlag;
	}

	/**
	 * 设置特殊类型
	 */
	public void setSpecialFlag(int specialFlag) {
		this.specialFlag = specialFlag;
	}

}
