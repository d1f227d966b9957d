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
import org.htmlparser.visitors.NodeVisitor;

public class HtmlTool implements IHtmlTool {

    @Override
    public NewsContextBean getWapContext(String url) throws ParserException {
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
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        try {
            conn.getInputStream();
        } catch (IOException e) {
            return null;
        }
        Parser htmlParser=new Parser(conn);
        htmlParser.setEncoding("utf-8");
        NodeFilter f= new AndFilter(new TagNameFilter("div"),new HasAttributeFilter("class", "main_page ui-content"));

        NodeList nlist= htmlParser.extractAllNodesThatMatch(f);
        conn.disconnect();
        NodeVisitor visitor=new NewsWapContextVisitor();
        nlist.visitAllNodesWith(visitor);
        NewsWapContextVisitor v=(NewsWapContextVisitor) visitor;
        if(v.getList()!=null){
            b.setTextList(v.getList());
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
        List<String> ilist = null;
        NodeList photonode=htmlParser.extractAllNodesThatMatch(f);
        conn.disconnect();
        if(photonode!=null&&photonode.size()>0){
            ilist = new ArrayList<String>();
            NodeList lilist = photonode.extractAllNodesThatMatch(new TagNameFilter("img"),true);
            for(int i=0;i<lilist.size();i++){
                ImageTag tag=(ImageTag) lilist.elementAt(i);
                String str=tag.getImageURL();
                ilist.add(str);
            }
            return  ilist;
        }
        else
            return null;

    }
}
