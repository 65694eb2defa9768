# z3: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "z3" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 100 110
anim walk
frame 0 0 100 110 0 0
frame 100 0 100 110 0 0
anim attack
frame 200 0 100 110 0 0
frame 0 110 100 110 0 0 key
frame 200 0 100 110 0 0
anim dead
frame 100 110 100 110 0 0
frame 100 110 100 110 0 0
frame 200 110 100 110 0 0 key
