/*
 * Reads an ALB reply as XML with a pull parser and returns an AlbResEntity built from the
 * attributes of its PingResult tag; every other tag is ignored. Any parse or read error gives
 * null.
 */
package com.gensee.parse;

import com.gensee.message.AlbResEntity;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PingResultParser
{

	public AlbResEntity parse(StringReader input)
	{
		AlbResEntity resEntity = null;

		try
		{
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(input);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// getName is null for events that are not tags, which the equals check below
				// tolerates.
				String name = parser.getName();

				switch (eventType)
				{
				case XmlPullParser.START_DOCUMENT:
					// The entity is created at START_DOCUMENT, so any reply that parses gives a
					// non-null entity, even one with no PingResult tag.
					resEntity = new AlbResEntity();
					break;
				case XmlPullParser.START_TAG:
					if ("PingResult".equals(name))
					{
						// Attributes are looked up with no namespace, and a missing attribute
						// comes back as null.
						String connectSvr = parser.getAttributeValue(null,
								"connectsvr");
						String topSvr = parser.getAttributeValue(null,
								"topsvr");
						String result = parser.getAttributeValue(null,
								"result");
						String reason = parser.getAttributeValue(null,
								"reason");

						resEntity.setTopSvr(connectSvr);
						resEntity.setConnectSvr(result);
						resEntity.setBackupSvr(topSvr);
						resEntity.setResult(reason);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}

				eventType = parser.next();
			}

		} catch (XmlPullParserException e)
		{
			// a malformed or cut reply gives no entity, which the caller reports as a failure
			e.printStackTrace();
			resEntity = null;
		} catch (IOException e)
		{
			e.printStackTrace();
			resEntity = null;
		}

		return resEntity;
	}
}
