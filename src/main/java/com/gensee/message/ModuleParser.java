/*
 * Turns a module name and its XML text into a list of parsed messages. parseModules picks one
 * parser by module name. Each parser builds a DOM with newBuilder, walks the root's children or
 * matching elements, and hands each node with the expected tag to a fresh message object whose
 * parse reads it. A null result means nothing could be parsed, while an empty list means the XML
 * was read but nothing matched. The class keeps no state, so calls are independent.
 */
package com.gensee.message;

import android.content.Context;

import com.gensee.log.Logger;
import com.gensee.log.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * @todo 解析管道
 * 
 */
public class ModuleParser implements Serializable {

    /**
     * Module names match case-sensitively: an empty argument, as StringUtils judges it, or an
     * unknown name such as "EMS" returns null without parsing.
     */
    public static List<BaseMsg> parseModules(String module, String xml,
                                             Context context) {
        List<BaseMsg> baseMsgs = null;
        if (StringUtils.isEmpty(module) || StringUtils.isEmpty(xml)) {
            return baseMsgs;
        }

        // Each message's parse runs while the list is being built and may broadcast as it goes, so
        // a failure later in the XML does not undo broadcasts already sent.
        if ("ems".equals(module)) {
            baseMsgs = parseEms(xml, context);
        } else if ("qa".equals(module)) {
            baseMsgs = parseQa(xml, context);
        } else if ("lottery".equals(module)) {
            baseMsgs = parseLottery(xml, context);
        } else if ("livetext".equals(module)) {
            baseMsgs = parseLiveText(xml, context);
        } else if ("vote".equals(module)) {
            baseMsgs = parseVote(xml, context);
        } else if ("thirdsurvey".equals(module)) {
            baseMsgs = parseThirdSurvey(xml, context);
        } else if ("document".equals(module)) {
            baseMsgs = parseDocument(xml, context);
        } else if ("layout".equals(module)) {
            baseMsgs = parseLayout(xml, context);
        }
        return baseMsgs;
    }

    /**
     * Collects user-count messages from the usernum children of the root element.
     */
    private static List<BaseMsg> parseLayout(String xml, Context context) {
        List<BaseMsg> baseMsgs = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            // The string is converted with the platform default charset before the parser reads it
            // as bytes.
            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();
            // getChildNodes returns every child, including whitespace text nodes, so the count
            // below also includes nodes the loop later skips.
            NodeList nodelist = docEle.getChildNodes();
            if (null == nodelist) {
                return baseMsgs;
            }

            int childCount = nodelist.getLength();

            // A root with no children returns null; a root holding only whitespace does have
            // children, so it returns an empty list instead.
            if (0 == childCount) {
                return baseMsgs;
            }

            // The list exists from here on, so any later return is non-null.
            baseMsgs = new ArrayList<BaseMsg>();

            Node child;
            for (int i = 0; i < childCount; i++) {
                child = nodelist.item(i);
                // Only elements named exactly usernum are passed on; text nodes, comments and
                // other tags are skipped.
                if (null == child || !isEquals("usernum", child.getNodeName())) {
                    continue;
                }

                // Each node gets a fresh message object so results stay independent; a null from
                // parse is dropped.
                BaseMsg baseMsg = new UserNumMsg().parse(context, child);
                if (null != baseMsg) {
                    baseMsgs.add(baseMsg);
                }

            }
        } catch (ParserConfigurationException e) {
            // Only these three checked exceptions are caught, and they leave baseMsgs null because
            // they arise before the list exists; a runtime exception from a message's parse
            // reaches the caller.
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached after the loop or after a caught exception; the result is null unless the root
        // had at least one child node.
        return baseMsgs;
    }

    /**
     * Same walk as parseLayout, but it keeps page children and parses each one into a PageMsg.
     */
    private static List<BaseMsg> parseDocument(String xml, Context context) {
        List<BaseMsg> baseMsgs = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();
            NodeList nodelist = docEle.getChildNodes();
            if (null == nodelist) {
                return baseMsgs;
            }

            int childCount = nodelist.getLength();

            if (0 == childCount) {
                return baseMsgs;
            }

            baseMsgs = new ArrayList<BaseMsg>();

            Node child;
            for (int i = 0; i < childCount; i++) {
                child = nodelist.item(i);
                // The tag match is case-sensitive, so a Page element is skipped.
                if (null == child || !isEquals("page", child.getNodeName())) {
                    continue;
                }

                BaseMsg baseMsg = new PageMsg().parse(context, child);
                if (null != baseMsg) {
                    baseMsgs.add(baseMsg);
                }

            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseMsgs;
    }

    /**
     * Collects url children of the root as ThirdSurveyMsg objects, with the same null and
     * empty-list outcomes as parseLayout.
     */
    private static List<BaseMsg> parseThirdSurvey(String xml, Context context) {
        List<BaseMsg> baseMsgs = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();
            NodeList nodelist = docEle.getChildNodes();
            if (null == nodelist) {
                return baseMsgs;
            }

            int childCount = nodelist.getLength();

            if (0 == childCount) {
                return baseMsgs;
            }

            baseMsgs = new ArrayList<BaseMsg>();

            Node child;
            for (int i = 0; i < childCount; i++) {
                child = nodelist.item(i);
                if (null == child || !isEquals("url", child.getNodeName())) {
                    continue;
                }

                BaseMsg baseMsg = new ThirdSurveyMsg().parse(context, child);
                if (null != baseMsg) {
                    baseMsgs.add(baseMsg);
                }

            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseMsgs;
    }

    /**
     * Collects command children as VoteMsg objects.
     */
    private static List<BaseMsg> parseVote(String xml, Context context) {
        List<BaseMsg> baseMsgs = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();
            NodeList nodelist = docEle.getChildNodes();
            if (null == nodelist) {
                return baseMsgs;
            }

            int childCount = nodelist.getLength();

            if (0 == childCount) {
                return baseMsgs;
            }

            baseMsgs = new ArrayList<BaseMsg>();

            Node child;
            for (int i = 0; i < childCount; i++) {
                child = nodelist.item(i);
                if (null == child || !isEquals("command", child.getNodeName())) {
                    continue;
                }

                BaseMsg baseMsg = new VoteMsg().parse(context, child);
                if (null != baseMsg) {
                    baseMsgs.add(baseMsg);
                }

            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseMsgs;
    }

    /**
     * Collects LiveTextItem children as LiveTextMsg objects; the mixed-case tag name must match
     * exactly.
     */
    private static List<BaseMsg> parseLiveText(String xml, Context context) {
        List<BaseMsg> baseMsgs = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();
            NodeList nodelist = docEle.getChildNodes();
            if (null == nodelist) {
                return baseMsgs;
            }

            int childCount = nodelist.getLength();

            if (0 == childCount) {
                return baseMsgs;
            }

            baseMsgs = new ArrayList<BaseMsg>();

            Node child;
            for (int i = 0; i < childCount; i++) {
                child = nodelist.item(i);
                if (null == child || !isEquals("LiveTextItem", child.getNodeName())) {
                    continue;
                }

                BaseMsg baseMsg = new LiveTextMsg().parse(context, child);
                if (null != baseMsg) {
                    baseMsgs.add(baseMsg);
                }

            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseMsgs;
    }

    /**
     * Collects lottery children as LotteryMsg objects.
     */
    private static List<BaseMsg> parseLottery(String xml, Context context) {
        List<BaseMsg> baseMsgs = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();
            NodeList nodelist = docEle.getChildNodes();
            if (null == nodelist) {
                return baseMsgs;
            }

            int childCount = nodelist.getLength();

            if (0 == childCount) {
                return baseMsgs;
            }

            baseMsgs = new ArrayList<BaseMsg>();

            Node child;
            for (int i = 0; i < childCount; i++) {
                child = nodelist.item(i);
                if (null == child || !isEquals("lottery", child.getNodeName())) {
                    continue;
                }

                BaseMsg baseMsg = new LotteryMsg().parse(context, child);
                if (null != baseMsg) {
                    baseMsgs.add(baseMsg);
                }

            }
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return baseMsgs;
    }

    /**
     * Branches on the root's name attribute: qahistroy and qa each parse every qa element, while
     * any other name, or any exception, returns null.
     */
    private static List<BaseMsg> parseQa(String xml, Context context) {

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();

            // Element.getAttribute returns an empty string when name is absent, which matches
            // neither branch below.
            String qaType = docEle.getAttribute("name");

            // getElementsByTagName searches all descendants in document order, not only direct
            // children, so qa elements nested at any depth are collected.
            NodeList nodelist = docEle.getElementsByTagName("qa");

            if ("qahistroy".equals(qaType)) {
                return parseQaHistory(nodelist, context);
            } else if ("qa".equals(qaType)) {
                return parseQaNodes(nodelist, context);
            }
        } catch (Exception e) {
            // Unlike most of the other parsers, this one catches every exception, so a runtime
            // failure inside a QaMsg parse also ends in null and discards messages already parsed.
            Logger.debug("BaseModule", e);
        }

        return null;
    }

    /**
     * Turns each node into a QaMsg created with the qa type, returning null for a null or empty
     * node list.
     */
    private static List<BaseMsg> parseQaNodes(NodeList nodelist,
                                              Context context) {
        List<BaseMsg> baseMsgs = null;

        if (null == nodelist) {
            return baseMsgs;
        }

        int childCount = nodelist.getLength();

        if (0 == childCount) {
            return baseMsgs;
        }

        baseMsgs = new ArrayList<BaseMsg>();

        Node child;
        for (int i = 0; i < childCount; i++) {
            child = nodelist.item(i);
            // Nodes from getElementsByTagName("qa") always pass this name check.
            if (null == child || !isEquals("qa", child.getNodeName())) {
                continue;
            }

            BaseMsg baseMsg = new QaMsg("qa").parse(context, child);
            if (null != baseMsg) {
                baseMsgs.add(baseMsg);
            }

        }

        return baseMsgs;
    }

    /**
     * Same walk as parseQaNodes, except that each QaMsg is created with the qahistroy type.
     */
    private static List<BaseMsg> parseQaHistory(NodeList nodelist,
                                                Context context) {
        List<BaseMsg> baseMsgs = null;

        if (null == nodelist) {
            return baseMsgs;
        }

        int childCount = nodelist.getLength();

        if (0 == childCount) {
            return baseMsgs;
        }

        baseMsgs = new ArrayList<BaseMsg>();

        Node child;
        for (int i = 0; i < childCount; i++) {
            child = nodelist.item(i);
            if (null == child || !isEquals("qa", child.getNodeName())) {
                continue;
            }

            BaseMsg baseMsg = new QaMsg("qahistroy").parse(context, child);
            if (null != baseMsg) {
                baseMsgs.add(baseMsg);
            }

        }

        return baseMsgs;
    }

    /**
     * Parses the ems module: the root must carry name="ems", and each ems child is dispatched on
     * its type attribute to the message class for that event.
     */
    private static List<BaseMsg> parseEms(String xml, Context context) {
        List<BaseMsg> baseMsgs = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = newBuilder(factory);

            Document document = builder.parse(new ByteArrayInputStream(xml.getBytes()));

            Element docEle = document.getDocumentElement();
            // A root with any other name attribute, or none, returns null before the list is
            // created.
            if (!isEquals("ems", docEle.getAttribute("name"))) {
                return baseMsgs;
            }

            NodeList nodelist = docEle.getChildNodes();
            if (null == nodelist) {
                return baseMsgs;
            }

            int childCount = nodelist.getLength();

            if (0 == childCount) {
                return baseMsgs;
            }

            baseMsgs = new ArrayList<BaseMsg>();

            Node child;
            for (int i = 0; i < childCount; i++) {
                child = nodelist.item(i);
                // Only ems elements directly under the root are read; nested ones are ignored.
                if (null == child || !isEquals("ems", child.getNodeName())) {
                    continue;
                }

                // A missing type attribute gives an empty string, which matches no branch below.
                String type = BaseMsg.getAttribute(child, "type");
                Logger.debug("KeepLiveParse parse", "type = " + type);

                BaseMsg baseMsg = null;
                // resume, close, pause and useClient all become plain SenderMsg objects built with
                // their type string; the three enable-style types share EnableMsg, which branches
                // on that same string.
                if ("resume".equals(type)) {// 广播
                    baseMsg = new SenderMsg(type).parse(context, child);
                } else if ("close".equals(type)) {
                    baseMsg = new SenderMsg(type).parse(context, child);
                } else if ("pause".equals(type)) {
                    baseMsg = new SenderMsg(type).parse(context, child);
                } else if ("chat".equals(type)) {
                    baseMsg = new ChatMsg().parse(context, child);
                } else if ("fetchPage".equals(type)) {
                    baseMsg = new FetchPageMsg().parse(context, child);
                } else if ("publicMsg".equals(type)) {
                    baseMsg = new PublicMsg().parse(context, child);
                } else if ("rollCall".equals(type)) {
                    baseMsg = new RollCallMsg().parse(context, child);
                } else if ("qaenable".equals(type)) {// 是否能问答
                    baseMsg = new EnableMsg(type).parse(context, child);
                } else if ("chatenable".equals(type)) {// 是否能聊天
                    baseMsg = new EnableMsg(type).parse(context, child);
                } else if ("muteChat".equals(type)) {// 禁言
                    baseMsg = new EnableMsg(type).parse(context, child);
                } else if ("ejectUser".equals(type)) {
                    baseMsg = new EjectMsg().parse(context, child);
                } else if ("useClient".equals(type)) {// 请使用其他端
                    baseMsg = new SenderMsg(type).parse(context, child);
                }
                // Unknown types leave baseMsg null and are skipped, so one unrecognised event does
                // not stop the rest.
                if (null != baseMsg) {
                    baseMsgs.add(baseMsg);
                }

            }
        } catch (SAXException e) {
            Logger.debug("BaseModule", e);
        } catch (IOException e) {
            Logger.debug("BaseModule", e);
        } catch (ParserConfigurationException e) {
            Logger.debug("BaseModule", e);
        } catch (Exception e) {
            // A runtime exception thrown inside the loop lands here and returns the messages
            // parsed so far; if the third of five ems children throws, the list holds the first
            // two.
            Logger.debug("BaseModule", e);
        }

        return baseMsgs;
    }

    /**
     * Messages carry no DOCTYPE: one is refused, so no entity in a message is loaded or expanded.
     * Android's parser knows no such feature; it parses as before.
     */
    private static DocumentBuilder newBuilder(DocumentBuilderFactory factory)
            throws ParserConfigurationException {
        // A failure to set the feature is only logged, so newDocumentBuilder still runs; a
        // ParserConfigurationException from newDocumentBuilder itself goes to the caller's catch.
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            Logger.debug("BaseModule", e);
        }
        return factory.newDocumentBuilder();
    }

    /**
     * one is always a literal in this class, so a null two gives false instead of throwing.
     */
    private static boolean isEquals(String one, String two) {
        return one.equals(two);
    }
}
