// Stand-in for Mojang brigadier.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
