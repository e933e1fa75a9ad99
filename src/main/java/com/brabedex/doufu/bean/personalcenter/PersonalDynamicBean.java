/*
 * Fills a personal activity entry from a JSON object by reflection. setJson walks the fields this
 * class declares and, for each one whose name is a present, non-null key, builds the value from
 * that key. Nested objects become typed beans through their own setJson, and the bean type for
 * content is picked by the entry's op_type. Plain values become Strings, and the getters and
 * setters expose what that pass stored.
 */
package com.brabedex.doufu.bean.personalcenter;

import com.brabedex.doufu.bean.ActionMsgBean;
import com.brabedex.doufu.bean.BaseBean;
import com.brabedex.doufu.bean.CommentDataBean;
import com.brabedex.doufu.bean.GroupBriefBean;
import com.brabedex.doufu.bean.GroupInfoBean;
import com.brabedex.doufu.bean.HomeTopBean;
import com.brabedex.doufu.bean.NovelBean;
import com.brabedex.doufu.bean.SweepBean;
import com.brabedex.doufu.bean.UserBean;
import com.brabedex.doufu.util.TTLog;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class PersonalDynamicBean extends BaseBean {
	private String activity_id;
	private String target_type;
	private String object_type;
	private String op_type;
	private String add_time;
	private String content_type;
	private String target_id;
	private String uid;
	/**
	 * Typed only as BaseBean: setJson fills it with a CommentDataBean when op_type is 1 or a
	 * HomeTopBean when it is 6, so callers must know the op_type before casting.
	 */
	private BaseBean content;
	/**
	 * Filled by setJson with a HomeTopBean whenever target is present, regardless of op_type.
	 */
	private BaseBean target;
	private String topicId;
	
	private NovelBean novel;
	private SweepBean sweep;
	public SweepBean getSweep() {
		return sweep;
	}
	public void setSweep(SweepBean sweep) {
		this.sweep = sweep;
	}
	public NovelBean getNovel() {
		return novel;
	}
	public void setNovel(NovelBean novel) {
		this.novel = novel;
	}
	public BaseBean getContent() {
		return content;
	}
	public void setContent(BaseBean content) {
		this.content = content;
	}
	public BaseBean getTarget() {
		return target;
	}
	public void setTarget(BaseBean target) {
		this.target = target;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	public String getObject_type() {
		return object_type;
	}
	public void setObject_type(String object_type) {
		this.object_type = object_type;
	}
	public String getActivity_id() {
		return activity_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public String getOp_type() {
		return op_type;
	}
	public void setOp_type(String op_type) {
		this.op_type = op_type;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getContent_type() {
		return content_type;
	}
	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}
	public String getTarget_type() {
		return target_type;
	}
	public void setTarget_type(String target_type) {
		this.target_type = target_type;
	}
	public String getTarget_id() {
		return target_id;
	}
	public void setTarget_id(String target_id) {
		this.target_id = target_id;
	}
	
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	
	
	@Override
	public void setJson(JSONObject jsonObject) {
		// Any exception, including a null jsonObject or a JSONException, lands in the single
		// catch, which prints the trace and abandons the remaining fields, so the bean can be left
		// partly filled. Since getDeclaredFields returns fields in no set order, which fields were
		// set before a failure is not fixed.
		try {
			TTLog.s(jsonObject.toString(0));
			// Only fields declared by the runtime class are visited; inherited fields are not
			// touched by this pass.
			Field[] fields = this.getClass().getDeclaredFields();
			Object value = null;
			for (Field field : fields) {
				field.setAccessible(true);
				String name = field.getName();
				if (name.equals("json")) {
					continue;
				}
				// A missing key or an explicit JSON null leaves the field at its current value
				// instead of clearing it.
				if (jsonObject.has(name) && !jsonObject.isNull(name)) {
					// Branch names match the field name ignoring case, but the JSON key read is
					// the field name exactly as declared.
					if(name.equalsIgnoreCase("comuBrief")){
						JSONObject obj = jsonObject.getJSONObject(name); 
						GroupBriefBean info = new GroupBriefBean();
						value = info;
						info.setJson(obj);
					} else if(name.equalsIgnoreCase("community")){
						JSONObject obj = jsonObject.getJSONObject(name); 
						GroupInfoBean info = new GroupInfoBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("user")) {
						JSONObject obj = jsonObject.getJSONObject(name); 
						UserBean info = new UserBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("to_user")) {
						JSONObject obj = jsonObject.getJSONObject(name); 
						UserBean info = new UserBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("from_user")) {
						JSONObject obj = jsonObject.getJSONObject(name); 
						UserBean info = new UserBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("content")) {
						// op_type is read as an int here, though the op_type field itself is
						// filled with a String. If the key is absent or not numeric, getInt throws
						// and the catch ends the whole pass.
						int op_type=jsonObject.getInt("op_type");
						switch (op_type) {
						case 1:
							JSONObject obj = jsonObject.getJSONObject(name); 
							CommentDataBean info = new CommentDataBean();
							value = info;
							info.setJson(obj);
							break;
						case 6:
							JSONObject obj1 = jsonObject.getJSONObject(name); 
							HomeTopBean info1 = new HomeTopBean();
							value = info1;
							info1.setJson(obj1);
							break;
						default:
							// unsupported content type: leave the field untouched
							continue;
						}
					} else if (name.equalsIgnoreCase("target")) {
						JSONObject obj = jsonObject.getJSONObject(name); 
						HomeTopBean info = new HomeTopBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("sweep")) {
						JSONObject obj = jsonObject.getJSONObject(name); 
						SweepBean info = new SweepBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("novel")) {
						JSONObject obj = jsonObject.getJSONObject(name); 
						NovelBean info = new NovelBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("actionMsg")) {
						JSONObject obj = jsonObject.getJSONObject(name); 
						ActionMsgBean info = new ActionMsgBean();
						value = info;
						info.setJson(obj);
					} else if (name.equalsIgnoreCase("images")) {
						value = initImages(jsonObject.getJSONArray(name));
					} else if (name.equalsIgnoreCase("result")) {
						value = initResult(jsonObject.getJSONArray(name));
					} else if (name.equalsIgnoreCase("replies")) {
						value = initReplies(jsonObject.getJSONArray(name));
					} else if (null != jsonObject.get(name) && jsonObject.get(name) instanceof String) {
						value= jsonObject.getString(name);
					} else if (null != jsonObject.get(name) && jsonObject.get(name) instanceof Integer) {
						value= jsonObject.getString(name);
					} else {
						value = "";
					}
					field.set(this, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
