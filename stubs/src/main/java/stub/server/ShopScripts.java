package stub.server;

/**
 * showshop5.php for the main screen (shop lists, search, favourites, followers, private shops) and
 * the start-up scripts showdaymessage.php, showversionsignup.php and update.txt.
 */
public class ShopScripts {

    public static void register(StandInServer server) {
    }
}
