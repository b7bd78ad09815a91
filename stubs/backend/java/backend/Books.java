/*
 * Part of the youth palace server stand-in (see PalaceServer).
 */
package backend;

class Books {

	static void register(final PalaceServer s) {
	}
}
