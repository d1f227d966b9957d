/*
 * Downloads an RSS feed over HTTP, decodes it as GBK text and pull-parses its item elements into
 * NewsBean objects. getRss assumes the root element's first child is the channel and walks that
 * channel's children, building a bean from each item and passing every other element to
 * skipUnknownTag. Any exception ends parsing and returns the items completed so far, which may be
 * an empty list.
 */
package com.galbemex.topmilitary.utils;

import com.galbemex.topmilitary.beans.data.NewsBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Rss订阅类
 *
 */
public class RssTool{
	/**
	 * isall is copied onto every item, with null stored as "".
	 */
	public static List<NewsBean> getRss(String urlToRssFeed,String isall ){
		List<NewsBean> rssFeed = new ArrayList<NewsBean>();
		try {
			URL url = new URL(urlToRssFeed);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(500000);
			conn.setReadTimeout(500000);
			conn.connect();
			InputStream in = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,"GBK"));
			String str;
			StringBuffer buffer = new StringBuffer();
			while((str = reader.readLine()) !=null){
				// readLine drops line breaks, so adjacent lines are joined with nothing between
				// them.
				buffer.append(str);
			}
			reader.close();
			conn.disconnect();
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(buffer.toString()));
			
			// Root element
			parser.nextTag();
			
			// Be channel
			parser.nextTag();
			// Ends at the channel's end tag; nextTag throws on non-whitespace text between
			// elements, which ends the whole parse.
			while(parser.nextTag() == XmlPullParser.START_TAG){
				// Got item
				String name = parser.getName();
				if (name.equals("item")){

					NewsBean feed = new NewsBean();
					if(isall != null){
						feed.setIsall(isall);
					}else{
						feed.setIsall("");
					}
					while(parser.nextTag() == XmlPullParser.START_TAG){
						String name0 = parser.getName();
						if (name0.equals("title")){
							String title = parser.nextText();
							// Strips leftover entity fragments. For example, XML text
							// "A&amp;nbsp;B" parses to "A&nbsp;B", becomes "A& B" here, and ends
							// as "A B" once "&" is removed.
							title = title.replaceAll("nbsp;", " ");
							title = title.replaceAll("amp;", "");
						    title = title.replace("&", "");
						    title = title.replace("quot;", " ");
							feed.setTitle(title);
						}else if (name0.equals("link")){
							String u = parser.nextText();
							feed.setUrl(u);
							String[] us = u.split("/");
							// A link of six or more slash-separated parts ending in 12345.html
							// gives topic id 12345; a non-numeric last part throws, and the catch
							// below then stops parsing every remaining item.
							if(us.length > 5){
								feed.setTopicId(Integer.parseInt(us[us.length-1].split(".html")[0]));
							}
						}else if (name0.equals("pubDate")){
							feed.setTime(parser.nextText());
						} else if(name0.equals("image")){
							feed.setImage(parser.nextText());
						} else if(name0.equals("category")){
							feed.setType(parser.nextText());
						} else if(name0.equals("description")){
							feed.setDescription(parser.nextText());
						} else{
							// Unrecognised child elements are skipped whole, so their nested tags
							// do not end the item loop.
							skipUnknownTag(parser);
						}
					}
					rssFeed.add(feed);
				} else {
					skipUnknownTag(parser);
				}
			} 
		} catch (Exception e) {
			
		}
		return rssFeed;
	}
	
    /**
     * Advances to the END_TAG that closes the current element, past any child elements it has.
     */
    private static void skipUnknownTag(XmlPullParser parser) throws Exception{
        int innerEventType;
        // Counts the element the parser is on; for "<x><y/></x>" depth goes 1, 2, 1, 0 and stops
        // on x's end tag.
        int depth = 1;
        while ((innerEventType = parser.next()) > 0){
            if (innerEventType == XmlPullParser.START_TAG){
                depth++;
            } else if (innerEventType == XmlPullParser.END_TAG && --depth == 0){
                break;
            }
        }
    }
}
