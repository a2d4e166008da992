/*
 * Public string fields for one review. CommentAdapter shows content and reviewInfo.
 */
package unnamed;

/**
 * 一条医生/医院点评
 */
public class CommentInfo {
	public String id;
	public String content;
	public String disease;
	public String effect;
	public String attitude;
	public String price;
	public String reviewInfo;
}
