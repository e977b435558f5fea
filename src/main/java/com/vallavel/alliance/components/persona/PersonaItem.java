package com.vallavel.alliance.components.persona;

import com.vallavel.alliance.data.models.configuration.Persona;

/**
 * One entry of the drawer's persona rail: a persona, or the chooser that opens the persona picker.
 */
public class PersonaItem {
    private final Persona persona;
    private boolean selected;

    public PersonaItem(Persona persona) {
        this.persona = persona;
    }

    public PersonaItem() {
        this(null);
    }

    public boolean isChooser() {
        return persona == null;
    }

    public String getLookupKey() {
        return persona == null ? "chooser" : persona.getLookupKey();
    }

    public String getDisplayName() {
        if (persona == null) return "+";
        String label = persona.getMenuLabel();
        return label == null || label.isEmpty() ? persona.getDisplayName() : label;
    }

    public String getDeepLink() {
        return persona == null ? null : persona.getInitialDeepLink();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
