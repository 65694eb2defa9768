# b2: the actor box, then its anims in state order; a frame is a rectangle (x y w h) of
# atlas region "b2" drawn at (dx dy) in the box; "key" marks where it hits, shoots or dies.
size 140 150
anim walk
frame 0 0 140 150 0 0
frame 140 0 140 150 0 0
anim attack
frame 280 0 140 150 0 0
frame 0 150 140 150 0 0 key
frame 280 0 140 150 0 0
frame 0 150 140 150 0 0 key
anim dead
frame 140 150 140 150 0 0
frame 140 150 140 150 0 0
frame 140 150 140 150 0 0
frame 280 150 140 150 0 0 key
