/*
 * Response wrapper whose data carries two separate string lists, high_risk_words and words;
 * getters only, so each list is null when absent.
 */
package com.brabedex.doufu.bean;

import com.brabedex.doufu.bean.base.ResponseBaseBean;
import java.util.List;

public class RiskWordGson extends ResponseBaseBean {

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {

		private List<String> high_risk_words;
		private List<String> words;

		public List<String> getHigh_risk_words() {
			return high_risk_words;
		}

		public List<String> getWords() {
			return words;
		}
	}
}
