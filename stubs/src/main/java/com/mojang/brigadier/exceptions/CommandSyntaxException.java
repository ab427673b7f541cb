// Stand-in for Brigadier: com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) { this(message, null, -1); }
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false); this.input = input; this.cursor = cursor;
    }
    /**
     * getRawMessage returns a plain String in this stub, whereas Brigadier's returns a Message.
     */
    public String getRawMessage() { return super.getMessage(); }
    @Override public String getMessage() {
        if (input == null || cursor < 0) return getRawMessage();
        int at = Math.min(input.length(), cursor);
        return getRawMessage() + " at position " + at + ": " + (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
