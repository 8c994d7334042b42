/*
 * Reads a player status document, built of key elements each followed by a typed value element
 * such as <key>Position</key><integer>42</integer>, into a MediaStateInfo. The pull loop remembers
 * the last key text, and on the next string or integer start tag it stores the value in the
 * matching field. A value whose tag type differs from the one expected for that key is skipped.
 * Parsing stops at the first bad value but keeps fields already set, and a completion call always
 * ends with stoptype media_completion.
 */
package com.hpplay.utils;

import com.hpplay.bean.MediaStateInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MediaStateParser {
	
	private static final String logTag = MediaStateParser.class.getSimpleName();
	
	public static MediaStateInfo parseMediaState(InputStream xmlStream, boolean isCompletion) {
        MediaStateInfo mediaState = new MediaStateInfo();
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();
            pullParser.setInput(xmlStream, "UTF-8");
            String tagName = "";
            // Text of the most recent <key> element; selects which value tag is read next
            String keyName = null;
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    tagName = pullParser.getName();
                    switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // nextText moves the parser to the key's end tag, and tagName is still key
                        // in this pass, so the value is taken in a later iteration when its own
                        // start tag arrives. keyName is not cleared, so a second value tag after
                        // one key overwrites the same field.
                        if ("key".equals(tagName))
                            keyName = pullParser.nextText();
                        if ("category".equals(keyName)) {
                            if ("string".equals(tagName))
                                mediaState.setCategory(pullParser.nextText());
                        } else if ("sessionID".equals(keyName)) {
                            if ("integer".equals(tagName))
                                mediaState.setSessionID(
                                        Integer.valueOf(pullParser.nextText()));
                        } else if ("state".equals(keyName)) {
                            if ("string".equals(tagName)){
                            	String playState = pullParser.nextText();
                            	// Any state containing error, playfaile or playfailure is reported
                            	// as error, e.g. playfailure becomes error while playing is kept
                            	// as is.
                            	if(playState.contains("error") ||playState.contains("playfaile")||playState.contains("playfailure")){
                            		mediaState.setState("error");
                            	}else{
                            		mediaState.setState(playState);
                            	}
                            }
                        } else if ("Duration".equals(keyName)) {
                            if ("integer".equals(tagName))
                                mediaState.setDuration(
                                        Integer.valueOf(pullParser.nextText()));
                        }else if ("vdlist".equals(keyName)) {
                            if ("string".equals(tagName))
                            	mediaState.setVdlist(pullParser.nextText());
                        }else if ("vdnumber".equals(keyName)) {
                            // vdnumber and vdeid come from integer tags but are passed on as
                            // unparsed text.
                            if ("integer".equals(tagName))
                            	mediaState.setVdnumber(pullParser.nextText());
                        } else if ("Position".equals(keyName)) {
                            if ("integer".equals(tagName))
                                mediaState.setPosition(
                                        Integer.valueOf(pullParser.nextText()));
                        }else if ("reason".equals(keyName)) {
                            if ("string".equals(tagName))
                                mediaState.setReason(pullParser.nextText());
                        }else if ("packagename".equals(keyName)) {
                            if ("string".equals(tagName))
                                mediaState.setPackagename(pullParser.nextText());
                        }else if ("vdeid".equals(keyName)) {
                            if ("integer".equals(tagName))
                                mediaState.setVdeid(pullParser.nextText());
                        }else if ("stoptype".equals(keyName)) {
                            if ("string".equals(tagName))
                                mediaState.setStoptype(pullParser.nextText());
                        }else if ("volumemax".equals(keyName)) {
                            if ("integer".equals(tagName))
                                mediaState.setVolumemax(Integer.valueOf(pullParser.nextText()));
                        }else if ("currentvolume".equals(keyName)) {
                            if ("integer".equals(tagName))
                                mediaState.setCurrentvolume(Integer.valueOf(pullParser.nextText()));
                        }else if ("currentno".equals(keyName)) {
                            if ("integer".equals(tagName))
                                mediaState.setCurrno(Integer.valueOf(pullParser.nextText()));
                        }else if ("currentpageurl".equals(keyName)) {
                            if ("string".equals(tagName))
                                mediaState.setCurrentpageurl(pullParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    }
                    eventType = pullParser.next();
                } catch (Exception e) {
                    // A bad number such as Position abc makes Integer.valueOf throw, ending the
                    // loop here. Fields set earlier are kept and later keys are never read.
                    LeLog.w(logTag, e);
                    break;
                }
            }
        } catch (Exception e) {
            // Reached when the factory or setInput fails; the still-empty MediaStateInfo is
            // returned.
            LeLog.w(logTag, e);
        }
        // Applied after parsing, so it overrides any stoptype read from the stream.
        if(isCompletion){
        	mediaState.setStoptype("media_completion");
        }
        return mediaState;
    }
}
