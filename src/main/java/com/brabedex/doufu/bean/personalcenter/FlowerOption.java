/*
 * Read-only triple of int id, flower and score; each stays 0 until deserialization sets it.
 */
package com.brabedex.doufu.bean.personalcenter;

public class FlowerOption {

	private int id;
	private int flower;
	private int score;

	public int getId() {
		return id;
	}

	public int getFlower() {
		return flower;
	}

	public int getScore() {
		return score;
	}
}
