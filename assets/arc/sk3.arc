# sk3: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "sk3" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 120 120
anim effect
frame 0 0 120 120 0 0
frame 120 0 120 120 0 0
frame 0 0 120 120 0 0
frame 120 0 120 120 0 0
