// Stand-in for the Baidu map SDK (a map renderer and map search service, not available here): a suggestion result (never produced by the stand-in).
package com.baidu.mapapi;

public class MKSuggestionResult {
}
