package com.sohu.focus.fxb.widget.grouplist;

/**
 * Shared instance of the name-to-initial helper of the sorted lists. The lists that use it take
 * each entry's initial from the server data (BaseSortMode.getInitial), so only the instance is
 * needed.
 */
public class CharacterParser {
    private static CharacterParser instance;

    private CharacterParser() {
    }

    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }
}
