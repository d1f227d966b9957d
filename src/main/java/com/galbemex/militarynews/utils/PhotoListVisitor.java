/*
 * Builds a list of NewsBean entries from an image-and-span sequence. Each img starts a new bean
 * holding its image URL. The next span fills that bean's URL and title from its first link and
 * appends it to the list that getList returns.
 */
package com.galbemex.militarynews.utils;

import com.galbemex.topmilitary.beans.data.NewsBean;

import java.util.ArrayList;
import java.util.List;

import org.htmlparser.Remark;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.tags.LinkTag;
import org.htmlparser.tags.Span;
import org.htmlparser.visitors.NodeVisitor;

class PhotoListVisitor extends NodeVisitor {
    private List<NewsBean> beans = new ArrayList<NewsBean>();
    private NewsBean bean;


    @Override
    public void visitTag(Tag tag) {

        // A span before any image has no bean to fill, so it is passed over.
        if(tag instanceof Span && bean != null){
            // Only the span's direct children are searched, and the first a among them gives both
            // link and text.
            LinkTag ptag=(LinkTag) tag.getChildren().extractAllNodesThatMatch(new TagNameFilter("a")).elementAt(0);
            bean.setUrl(ptag.getLink());
            bean.setTitle(ptag.getLinkText());
            // One add happens per span, so a second span before the next image overwrites the same
            // bean and adds it again.
            beans.add(bean);
        }
        else if(tag instanceof ImageTag){
            bean=new NewsBean();
            ImageTag itag=(ImageTag) tag;
            String str=itag.getImageURL();
            bean.setImage(str);
        }

    }

    @Override
    public void visitStringNode(Text text) {

    }

    @Override
    public void visitRemarkNode(Remark remark) {

    }

    public List<NewsBean> getList(){
        return beans;
    }
}
