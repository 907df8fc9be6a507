/*
 * Holds an index that defaults to -1, plus a title and a url.
 */
package unnamed;

final class PlayerInfo {
	int index = -1;
	String title;
	String url;

	PlayerInfo(PortalScreen owner) {}
}
