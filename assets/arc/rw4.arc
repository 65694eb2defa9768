# rw4: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "rw4" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 80 110
anim walk
frame 0 0 80 110 0 0
frame 80 0 80 110 0 0
anim melee
frame 160 0 80 110 0 0
frame 0 110 80 110 0 0 key
frame 160 0 80 110 0 0
frame 0 110 80 110 0 0 key
anim remote
frame 80 110 80 110 0 0
frame 80 110 80 110 0 0
frame 80 110 80 110 0 0
frame 160 110 80 110 0 0 key
frame 80 110 80 110 0 0
frame 80 110 80 110 0 0
anim dead
frame 0 220 80 110 0 0
frame 80 220 80 110 0 0
anim saving
frame 160 220 80 110 0 0
