/*
 * Downloads a page over HTTP and pulls parts out of it with the HTML Parser library. getWapContext
 * keeps the div whose class attribute is exactly "main_page ui-content". It walks that div with
 * NewsWapContextVisitor and puts the markup found into a NewsContextBean. getPhotoWapContent
 * collects the src URLs of every img nested in a ul whose class is "gallery". Both methods return
 * null when the URL is malformed or the response stream cannot be opened.
 */
package com.galbemex.militarynews.utils;

import com.galbemex.topmilitary.beans.data.NewsContextBean;
import com.galbemex.topmilitary.utils.IHtmlTool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.AndFilter;
import org.htmlparser.filters.HasAttributeFilter;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.ImageTag;
import org.htmlparser.util.NodeList;
import org.htmlparser.util.ParserException;

public class HtmlTool implements IHtmlTool {

    @Override
    public NewsContextBean getWapContext(String url) throws ParserException {
        // The bean is returned even when nothing matched, with its text list simply left unset.
        NewsContextBean b=new NewsContextBean();
        URL urlPage = null;
        try {
            urlPage = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) urlPage.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Connecting and reading each give up after 30000 ms, that is 30 seconds.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        try {
            // Opening the stream sends the request first. Any IOException here makes the method
            // return null, including the one HttpURLConnection throws for error statuses.
            conn.getInputStream();
        } catch (IOException e) {
            return null;
        }
        Parser htmlParser=new Parser(conn);
        // UTF-8 is forced whatever charset the server declares.
        htmlParser.setEncoding("utf-8");
        NodeFilter f= new AndFilter(new TagNameFilter("div"),new HasAttributeFilter("class", "main_page ui-content"));

        NodeList nlist= htmlParser.extractAllNodesThatMatch(f);
        // The extract call has already consumed the whole page, so disconnecting here does not cut
        // parsing short.
        conn.disconnect();
        NewsWapContextVisitor visitor=new NewsWapContextVisitor();
        nlist.visitAllNodesWith(visitor);
        // Content is null when no div with class content-main lies inside the match, and the text
        // list then stays at its default.
        if(visitor.getContent()!=null){
            b.setTextList(visitor.getContent());
        }
        return b;

    }


    @Override
    public List<String> getPhotoWapContent(String url) throws ParserException {
        URL urlPage = null;
        try {
            urlPage = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) urlPage.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        try {
            conn.getInputStream();
        } catch (IOException e) {
            return null;
        }
        Parser htmlParser=new Parser(conn);
        htmlParser.setEncoding("utf-8");
        NodeFilter f= new AndFilter(new TagNameFilter("ul"),new HasAttributeFilter("class", "gallery"));
        // Null is returned when no gallery list exists, while a gallery with no images gives an
        // empty list.
        List<String> photos = null;
        NodeList galleries=htmlParser.extractAllNodesThatMatch(f);
        conn.disconnect();
        if(galleries!=null&&galleries.size()>0){
            photos = new ArrayList<String>();
            // The true flag searches all descendants, so images nested at any depth inside the
            // gallery are found.
            NodeList images = galleries.extractAllNodesThatMatch(new TagNameFilter("img"),true);
            for(int i=0;i<images.size();i++){
                ImageTag tag=(ImageTag) images.elementAt(i);
                String str=tag.getImageURL();
                photos.add(str);
            }
            return  photos;
        }
        else
            return null;

    }
}
