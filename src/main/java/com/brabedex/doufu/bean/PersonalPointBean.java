/*
 * Holds one score entry on top of BaseBean: the score, its name and its type, all as strings.
 */
package com.brabedex.doufu.bean;

public class PersonalPointBean extends BaseBean{
	
	
	/**
	 * Fixed ID that Java serialization uses to match stored copies with this class.
	 */
	private static final long serialVersionUID = -6126704074685196921L;
	private String score;
    private String score_name;
    private String score_type;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_name() {
        return score_name;
    }

    public void setScore_name(String score_name) {
        this.score_name = score_name;
    }



    public String getScore_type() {
        return score_type;
    }

    public void setScore_type(String score_type) {
        this.score_type = score_type;
    }
}
