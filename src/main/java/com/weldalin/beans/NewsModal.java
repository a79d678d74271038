/*
 * Serializable record for one listed item, held as Strings that all start empty, so unset getters
 * return "" rather than null. URLs, dates and read state are stored as raw text, and nothing here
 * fetches, parses or checks them.
 */
package com.weldalin.beans;

import java.io.Serializable;

public class NewsModal implements Serializable
{
    String ID="";
    String Post_Title="";
    String Content="";
    /**
     * The image reference is kept as text only; no image is loaded here.
     */
    String FeturedImage="";
    String CreatedDate="";
    /**
     * WebPageUrl and ReadMore are separate fields with no link between them; setting one leaves
     * the other as it was.
     */
    String WebPageUrl="";
    String Category="";
    /**
     * Read state is text and is returned exactly as given.
     */
    String ReadStatus="";
    String ReadMore="";

    public String getReadMore() {
        return ReadMore;
    }

    public void setReadMore(String readMore) {
        ReadMore = readMore;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getReadStatus() {
        return ReadStatus;
    }

    public void setReadStatus(String readStatus) {
        ReadStatus = readStatus;
    }

    public String getWebPageUrl() {
        return WebPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        WebPageUrl = webPageUrl;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPost_Title() {
        return Post_Title;
    }

    public void setPost_Title(String post_Title) {
        Post_Title = post_Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFeturedImage() {
        return FeturedImage;
    }

    public void setFeturedImage(String feturedImage) {
        FeturedImage = feturedImage;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
