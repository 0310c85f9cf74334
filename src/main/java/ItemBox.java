/**
 * A list of item entries. An entry holds anchorX its index, anchorY the item id, cursorX the count
 * and cursorY the attached item or -1. Bag entries stay packed from index 0.
 */
public final class ItemBox {
    Selection[] entries;

    public ItemBox(int capacity) {
        entries = new Selection[capacity];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new Selection((short) -1, (short) -1, (short) -1, (short) -1);
        }
    }

    // Takes the first free entry; with none free the item is dropped
    public final void add(short itemId, short count, short attached) {
        for (int i = 0; i < entries.length; i++) {
            if (!entries[i].selected) {
                entries[i].setBounds((short) i, itemId, count, attached);
                return;
            }
        }
    }

    // Fills an equipment position with the item taken from bag entry bagIndex
    public final void add(int position, short bagIndex, short itemId, short count, short attached) {
        entries[position].setBounds(bagIndex, itemId, count, attached);
    }

    // Entries in use
    public final int size() {
        int count = 0;
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].selected) {
                count++;
            }
        }
        return count;
    }
}
