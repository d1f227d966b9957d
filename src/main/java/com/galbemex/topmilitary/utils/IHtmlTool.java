/*
 * Contract for loading a page by URL into a news content bean or a list of photo strings, passing
 * parser failures on.
 */
package com.galbemex.topmilitary.utils;

import com.galbemex.topmilitary.beans.data.NewsContextBean;

import java.util.List;

import org.htmlparser.util.ParserException;

public interface IHtmlTool {
	public NewsContextBean getWapContext(String url) throws ParserException;
	public List<String> getPhotoWapContent(String url) throws ParserException;
	
}
