/*
 * Stand-in for the ad server opt.adserver.example that the AdHandler library asks for its config and
 * tells of its statistics. GET /sdk/?app=... answers that app's config from stubs/server/adserver/<app>.json
 * (extra, networks, inetworks); /sdk/request/, /sdk/impression/ and /sdk/click/ are answered "OK" and,
 * like every request, kept by StandInServer.
 */
package standin;

import java.io.IOException;

public class AdServerRoutes implements StandInServer.Routes
{
    @Override
    public StandInServer.Response handle(StandInServer.Request request) throws IOException
    {
        if (request.path.equals("/sdk/"))
        {
            String app = request.param("app");
            String config = app == null || !app.matches("[\\w-]+") ? null : StandInServer.data("adserver/" + app + ".json");
            return config == null ? new StandInServer.Response(404, "no config for app " + app) : new StandInServer.Response(200, config);
        }
        if (request.path.equals("/sdk/request/") || request.path.equals("/sdk/impression/") || request.path.equals("/sdk/click/"))
            return new StandInServer.Response(200, "OK");
        return new StandInServer.Response(404, "no such path");
    }
}
