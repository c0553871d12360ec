/*
 * Makes an OkHttp Cookie storable through Java serialization by writing its attributes one by one
 * and rebuilding a Cookie from them on read. A freshly constructed instance serves the wrapped
 * cookie; a deserialized one serves the rebuilt copy.
 */
package com.jalnefen.boxuninspect.http.cookies;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class OKHttpSerializableCookies implements Serializable {

    /**
     * This field is transient, so it is null after deserialization, and writeObject needs it to be
     * non-null.
     */
    private final transient Cookie cookies;
    private transient Cookie clientCookies;

    /**
     * @param cookie the actual cookies object
     */
    public OKHttpSerializableCookies(Cookie cookie) {
        this.cookies = cookie;
    }

    /**
     * @return the normal cookie or the client cookie, if available
     */
    public Cookie getCookies() {
        Cookie cookie = this.cookies;
        // Only readObject sets this field, so its presence marks a deserialized instance.
        if (clientCookies != null) {
            cookie = this.clientCookies;
        }
        return cookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The fields are written in a fixed order that readObject must read back identically:
        // name, value, expiry, domain, path, then four flags.
        out.writeObject(cookies.name());
        out.writeObject(cookies.value());
        out.writeLong(cookies.expiresAt());
        out.writeObject(cookies.domain());
        out.writeObject(cookies.path());
        out.writeBoolean(cookies.secure());
        out.writeBoolean(cookies.httpOnly());
        out.writeBoolean(cookies.hostOnly());
        out.writeBoolean(cookies.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        // the persistent flag is read but not restored
        in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).expiresAt(expiresAt);
        // A host-only cookie must keep host-only domain matching, so the domain setter is chosen
        // by the flag.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;
        clientCookies = builder.build();
    }
}
