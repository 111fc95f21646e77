package appserver;

/**
 * The stand-in server's paths for this area of the app.
 */
class MapRoutes {

	static void register() {
	}
}
