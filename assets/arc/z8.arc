# z8: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "z8" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 70 80
anim walk
frame 0 0 70 80 0 0
frame 70 0 70 80 0 0
anim attack
frame 140 0 70 80 0 0
frame 0 80 70 80 0 0 key
frame 140 0 70 80 0 0
anim dead
frame 70 80 70 80 0 0
frame 70 80 70 80 0 0
frame 140 80 70 80 0 0 key
