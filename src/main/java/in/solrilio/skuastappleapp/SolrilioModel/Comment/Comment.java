/*
 * Gson fills these package-private fields by matching the JSON keys commentBy, commentDate and
 * comment by name. Any key that is absent leaves its field null.
 */
package in.solrilio.skuastappleapp.SolrilioModel.Comment;

/**
 * One comment in a ticket's history, read by Gson.
 */
public class Comment {
    String commentBy;
    String commentDate;
    String comment;

    public String getCommentBy() {
        return commentBy;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getComment() {
        return comment;
    }
}
