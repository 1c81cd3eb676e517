package ZentaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * Provider engine: holds the settings that ProviderWrapper configures and a set of named items.
 * The header text queues item changes, one "name: value" line each; flush applies them.
 */
class ProviderComponent extends ComponentSettings {
    private final ProviderListener events;
    private final Object owner;
    private final List<ProviderItem> items = new ArrayList<>();
    /**
     * Changes from the latest header that flush() has not applied yet.
     */
    private final List<SecondaryItem> pending = new ArrayList<>();
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean initializing = false;

    ProviderComponent(ProviderListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setActive(boolean value) {
        put("Active", value);
    }

    public void setEnabled(boolean value) {
        put("Enabled", value);
    }

    public void setUser(String value) {
        put("User", value);
    }

    public void setPassword(String value) {
        put("Password", value);
    }

    public void setServer(String value) {
        put("Server", value);
    }

    public void setOverwrite(boolean value) {
        put("Overwrite", value);
    }

    public void setRecursive(boolean value) {
        put("Recursive", value);
    }

    public void setLocalPath(String value) {
        put("LocalPath", value);
    }

    public void setRemotePath(String value) {
        put("RemotePath", value);
    }

    public void setFilter(String value) {
        put("Filter", value);
    }

    public void setTarget(String value) {
        put("Target", value);
    }

    public void setEncoding(String value) {
        put("Encoding", value);
    }

    /** Each header line "name: value" becomes a pending change; a line without ':' gives an empty value. */
    public void setHeader(String value) {
        put("Header", value);
        // A new header drops any changes that were not flushed.
        pending.clear();
        // Accepts both \n and \r\n line ends; blank lines are skipped.
        for (String line : value.split("\r?\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Splits at the first ':', so "Host: a:b" gives name "Host" and value "a:b".
            int colon = line.indexOf(':');
            pending.add(new SecondaryItem((colon < 0) ? line.trim() : line.substring(0, colon).trim(),
                    (colon < 0) ? "" : line.substring(colon + 1).trim()));
        }
    }

    /** The items applied so far. */
    public List<ProviderItem> getItems() {
        // The live list, not a copy.
        return items;
    }

    /** The changes not yet flushed. */
    public List<SecondaryItem> getSecondaryItems() {
        return pending;
    }

    // The source of the items is the server they are provided from.
    public String getSourceName() {
        return setting("Server");
    }

    public String config(String name) {
        return setting(name);
    }

    /** Applies the pending changes: a change replaces the item of the same name or adds one. */
    public void flush() {
        // "true" in any case enables the provider; an unset setting counts as disabled.
        if (!Boolean.parseBoolean(setting("Enabled"))) {
            throw new ArchiveException("The provider is not enabled.");
        }
        for (SecondaryItem change : pending) {
            // Names match in any case; within one batch, a later change of the same name replaces
            // the earlier one.
            items.removeIf(item -> item.getName().equalsIgnoreCase(change.getName()));
            items.add(new ProviderItem(change.getName(), change.value));
        }
        // Cleared only after every change has been applied.
        pending.clear();
    }

    public boolean hasItem(String name) {
        return items.stream().anyMatch(item -> item.getName().equalsIgnoreCase(name));
    }
}
