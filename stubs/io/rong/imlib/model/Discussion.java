// Part of the RongCloud IM replacement written for this project (the SDK is served by no registry
// here): an in-process hub, see io.rong.imlib.ImHub. Only the members the app calls.
package io.rong.imlib.model;

public class Discussion {
    private final String id;
    private final String name;

    public Discussion(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
