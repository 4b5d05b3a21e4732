package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;

import net.runelite.api.Item;

/** Stand-in for the host's common filters. */
public class Predicates {
    public static Predicate<Item> names(String... names) {
        return item -> Arrays.stream(names).anyMatch(name -> Objects.equals(name, item.getName()));
    }
}
