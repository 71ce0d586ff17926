/*
 * Declares an empty final class with no declared fields or methods.
 */
package net.pubnative.lite.sdk.utils.svgparser.utils;

public final class SvgParserUtils {
}
