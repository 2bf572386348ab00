package com.norrevel.service.command;

public enum CommandType {
    FILE,
    PEER,
    GROUP,    
    OPTS;
    
    /**
     * This method returns the matching CommandType for the given string,
     * If there is no matching found, It returns null
     */
    static CommandType lookup(String name) {
        CommandType[] types = CommandType.values();
        for (CommandType type : types) {
            if (type.toString().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
