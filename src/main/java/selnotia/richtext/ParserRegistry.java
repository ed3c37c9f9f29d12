/*
 * Holds the app-wide parser instances in static fields, which stay null until initialize runs.
 * initialize builds the emoji, image-text, audio and portal parsers, plus a link manager with
 * every link handler registered.
 */
package selnotia.richtext;

import android.content.Context;

public final class ParserRegistry {

	public static EmojiParser emojiParser = null;
	public static AudioSpanParser audioParser = null;
	public static ImageTextParser imageParser = null;
	public static PortalParserManager portalManager = null;
	public static CsParserManager parserManager = null;
	
	public static void initialize(Context context){
		
		// Returns early only if emojiParser, imageParser and portalManager are all set. Otherwise
		// every manager is rebuilt and all parsers are registered again.
		if( emojiParser != null && imageParser != null  && portalManager != null)	return;

		emojiParser = new EmojiParser(context);
		imageParser = new ImageTextParser(context);
		audioParser = new AudioSpanParser(context);
		portalManager = new PortalParserManager(context);
		
		parserManager = new CsParserManager(context);
		
		parserManager.register(new PostParser());
		parserManager.register(new ShopParser());
		parserManager.register(new ChannelParser());
		parserManager.register(new CircleParser());
		parserManager.register(new ContactsLink());
		parserManager.register(new UserPageParser());
		parserManager.register(new MessageParser());
		parserManager.register(new CommFuncLink());
		parserManager.register(new LifePindaoLink());
		parserManager.register(new AudioLink());
		// Registering UnknownParser provides the fallback entry that CsParserManager.applyParsers
		// looks up for labels that have no parser of their own.
		parserManager.register(new UnknownParser());
		
		InnerPageLink.initPages();
		parserManager.register(new InnerPageLink());


	}
}
