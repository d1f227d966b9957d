/*
 * Parses an XML stream of channel elements into ChannelBean objects with Android's pull parser. A
 * channel start tag creates a bean, the child tags index, name, type, url and dbname fill its
 * fields, and the channel end tag appends it to the list. For example,
 * "<channel><index>3</index><name>News</name></channel>" yields one bean with index 3 and name
 * News.
 */
package com.galbemex.topmilitary.utils;

import android.util.Xml;

import com.galbemex.topmilitary.beans.data.ChannelBean;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class NewsChannelXml {
	
	/**
	 * Reads the stream as UTF-8; parse errors, and a non-integer index (NumberFormatException),
	 * propagate to the caller.
	 */
	public static List<ChannelBean> ReadXmlByPull(InputStream inputStream) throws Exception
	{
		List<ChannelBean> mList = null;
		ChannelBean bean = null;
		XmlPullParser xmlpull = Xml.newPullParser();
		xmlpull.setInput( inputStream, "utf-8");
		int eventCode = xmlpull.getEventType();
		while (eventCode != XmlPullParser.END_DOCUMENT) {
            switch (eventCode) {
            case XmlPullParser.START_DOCUMENT:
                // The first event is START_DOCUMENT, so the list exists before any channel is
                // added.
                mList = new ArrayList<ChannelBean>();
                break;
            case XmlPullParser.START_TAG:
                if ("channel".equals(xmlpull.getName())) {
                    bean = new ChannelBean();
                } else if (null != bean) {
                    if ("index".equals(xmlpull.getName())) {
                    	// nextText leaves the parser on the child's end tag, which the switch does
                    	// not act on.
                    	bean.setIndex(Integer.valueOf(xmlpull.nextText()));
                    } else if ("name".equals(xmlpull.getName())) {
                    	bean.setName(xmlpull.nextText());
                    } else if ("type".equals(xmlpull.getName())) {
                    	bean.setType(xmlpull.nextText());
                    } else if ("url".equals(xmlpull.getName())) {
                    	bean.setUrl(xmlpull.nextText());
                    } else if ("dbname".equals(xmlpull.getName())) {
                    	bean.setDbname(xmlpull.nextText());
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                if ("channel".equals(xmlpull.getName()) && null != bean) {
                	mList.add(bean);
                	// Clearing the bean stops later child tags from being written into a channel
                	// that is already stored.
                	bean = null;
                }
                break;

            }

            eventCode = xmlpull.next();// 获取下一个事件
        }

        return mList;
	}
}
