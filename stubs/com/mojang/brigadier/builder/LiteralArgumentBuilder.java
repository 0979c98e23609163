// Stand-in of Mojang's brigadier library: the builder is also the node of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> children = new HashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    private LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        children.put(child.literal, child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    /** The child for that word, or null when there is none or the source may not use it. */
    public LiteralArgumentBuilder<S> getChild(String word, S source) {
        LiteralArgumentBuilder<S> child = children.get(word);
        return child != null && child.requirement.test(source) ? child : null;
    }

    public Command<S> getCommand() {
        return command;
    }
}
