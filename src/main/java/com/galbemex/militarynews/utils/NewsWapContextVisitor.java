/*
 * Walks a parsed page fragment and keeps the full markup of a div whose class is exactly
 * "content-main", which getWapContext reads through getContent.
 */
package com.galbemex.militarynews.utils;

import org.htmlparser.Remark;
import org.htmlparser.Tag;
import org.htmlparser.Text;
import org.htmlparser.tags.Div;
import org.htmlparser.visitors.NodeVisitor;

class NewsWapContextVisitor extends NodeVisitor {
    private String content;


    private String info;

    @Override
    public void visitTag(Tag tag) {

        if(tag instanceof Div){
            Div vtag=(Div) tag;
            String className=vtag.getAttribute("class");
            if(className!=null){
                if(className.equals("author")){
                    info="";
                }
                else if(className.equals("content-main")){
                    // toHtml includes the div's own tag and all nested markup. A later matching
                    // div overwrites an earlier one.
                    content=vtag.toHtml();
                }

            }
        }

    }

    @Override
    public void visitStringNode(Text text) {

    }

    @Override
    public void visitRemarkNode(Remark remark) {

    }

    public String getContent(){
        return content;
    }
    public String getInfo(){
        return info;
    }
}
