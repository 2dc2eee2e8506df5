/*
 * Stand-in for the IxtaLio SDK's servers: the configuration server (sdk-config.vendor.example), the ad
 * server (sdk-ad-serving.vendor.example) and the usage events server (user-events.events.example).
 * What they serve comes from the data files under ixtalio/ in the data folder.
 */
package standin;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class IxtaLioRoutes
{
    public static final String CONFIG_HOST = "sdk-config.vendor.example";
    public static final String AD_HOST = "sdk-ad-serving.vendor.example";
    public static final String EVENTS_HOST = "user-events.events.example";

    private static final String EVENTS_PREFIX = "events=";

    /**
     * GET /: the configuration (ixtalio/config.json), whose endpoints point back at these servers.
     * GET /moved: 301 to the configuration over https, as a server that moved to https answers.
     */
    static Response config(Request request) throws IOException
    {
        if (request.method.equals("GET") && request.path.equals("/moved"))
        {
            Response moved = new Response(301, null);
            moved.location = "https://" + CONFIG_HOST + "/";
            return moved;
        }
        if (!request.method.equals("GET") || !request.path.equals("/"))
            return new Response(404, "not found");
        return new Response(200, StandInServer.data("ixtalio/config.json"));
    }

    /**
     * GET /?placement_id=...: the ad in ixtalio/ads/PLACEMENT.json; for a placement without one,
     * 404 with ixtalio/no-ad.json.
     */
    static Response ad(Request request) throws IOException
    {
        if (!request.method.equals("GET") || !request.path.equals("/"))
            return new Response(404, "not found");
        String placement = request.param("placement_id");
        String ad = placement != null && placement.matches("[A-Za-z0-9_-]+") ? StandInServer.data("ixtalio/ads/" + placement + ".json") : null;
        return ad != null ? new Response(200, ad) : new Response(404, StandInServer.data("ixtalio/no-ad.json"));
    }

    /** POST /v2.0 with the form body events=JSON: accepted with 202; events() reads them back. */
    static Response receiveEvent(Request request)
    {
        if (!request.method.equals("POST") || !request.path.matches("/v2\\.0/?") || !request.body.startsWith(EVENTS_PREFIX))
            return new Response(400, "expected POST /v2.0 with events=...");
        return new Response(202, null);
    }

    /** The events the events server accepted so far, as JSON text, oldest first. */
    public static List<String> events()
    {
        List<String> events = new ArrayList<String>();
        for (Request request : StandInServer.requests())
        {
            if (request.host.equals(EVENTS_HOST) && request.method.equals("POST") && request.body.startsWith(EVENTS_PREFIX))
                events.add(URLDecoder.decode(request.body.substring(EVENTS_PREFIX.length()), StandardCharsets.UTF_8));
        }
        return events;
    }
}
