/*
 * Plain holder that ties an Effect to the title, Category and GridItem group it is listed under.
 * All of its fields are public and can be changed.
 */
package telvorix.visualplayer.model;

import telvorix.visualplayer.effect.Effect;

/**
 * One visual mode: an effect with its title, category and group.
 */
public class VisualMode {
    public String title;
    public Category category;
    public GridItem parent;
    public Effect effect;

    public VisualMode(String title, Category category, GridItem parent, Effect effect) {
        this.title = title;
        this.category = category;
        this.parent = parent;
        this.effect = effect;
    }

    /**
     * A category is only a name. It defines no equals, so two Category objects with the same name
     * are still different objects.
     */
    public static class Category {
        public String name;

        public Category(String name) {
            this.name = name;
        }
    }
}
