// Stand-in for the emoji library's span over one emoji glyph.
package emoji;

public class EmojiGlyphSpan {
}
