// Stand-in for the app's server (which can't be had): one endpoint of the backend stand-in.
package com.bridarel.dandelions.stub.backend;

/**
 * One endpoint. Return a {@link Resp} (e.g. {@code Resp.ok().add("list", arr)}) or a JsonObject;
 * the core sends it as the JSON answer. Throw {@link Resp.Refused} (e.g. from
 * {@link Request#requireUser()}) to answer with its vld/msg; any other exception answers
 * {"vld":"1","msg":message}.
 */
@FunctionalInterface
public interface Handler {
    Object handle(Request req) throws Exception;
}
